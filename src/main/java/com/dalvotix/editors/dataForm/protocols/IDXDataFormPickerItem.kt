/*
 * Lets an item receive a picker data provider; the default body ignores it.
 */
package com.dalvotix.editors.dataForm.protocols

interface IDXDataFormPickerItem {
     fun setPickerDataProvider(pickerProvider: IDXDataFormPickerDataProvider){}
}
