/*
 * Click callbacks that a view model receives with the ReadingCourse item involved.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.IViewModel

interface IReadingCourseViewModel: IViewModel {
  fun onLeftClick(model: ItemModel.ReadingCourse)
  fun onCourseBtnClick(model: ItemModel.ReadingCourse)
}
