package com.sun.dev.event

/**
 * An action chosen on selected text of the message at position: 1 play, 2 translate, 4 analyse,
 * 5 correct, 6 mind map.
 */
class OperationTypeEvent(val type: Int, val text: String, val position: Int)
