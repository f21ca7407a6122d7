/*
 * Click callbacks that a view model receives with the ReadingPbl item involved.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.IViewModel

interface IPBLViewModel : IViewModel {
  fun onLeftClick(model: ItemModel.ReadingPbl)
  fun onCourseBtnClick(model: ItemModel.ReadingPbl)
}
