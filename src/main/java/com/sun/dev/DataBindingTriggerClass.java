/*
 * Declares an empty public class in com.sun.dev with no members.
 */
package com.sun.dev;

public class DataBindingTriggerClass{}
