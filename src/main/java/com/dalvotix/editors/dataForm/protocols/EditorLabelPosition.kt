/*
 * Where a caption goes; DataForm stacks only TOP captions above their editor.
 */
package com.dalvotix.editors.dataForm.protocols

enum class EditorLabelPosition { LEFT, RIGHT, TOP }
