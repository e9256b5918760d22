/*
 * The kinds of editor a DataFormEditorFactory is asked to create.
 */
package com.dalvotix.editors.dataForm.protocols

enum class EditorType { Text, MultilineText, Picker, Switch, Date, Time, Password, Custom }
