/*
 * Declares an empty repository type that MainListVMFactory and MainListViewModel receive as a
 * constructor argument.
 */
package com.sun.dev.fragment.list

class MainListRepository
