/*
 * Result of a provider check; DataForm posts a typed value only when hasError is false.
 */
package com.dalvotix.editors.dataForm.protocols

class DataFormValidationError {
    var hasError = false
}
