/*
 * RxJava mapper that reads the country code picker's selected code, including its leading plus
 * sign.
 */
package com.liulishuo.russell.ui.real_name

import com.hbb20.CountryCodePicker
import io.reactivex.functions.Function

internal object SelectedCodeFunction : Function<CountryCodePicker, String> {
    override fun apply(t: CountryCodePicker): String {
        return t.selectedCountryCodeWithPlus
    }
}
