package com.sun.dev.mindmap

/**
 * A mind-map node holding a value.
 */
class NodeModel<T>(var value: T)
