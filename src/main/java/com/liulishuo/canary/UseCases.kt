/*
 * Builds the domain use cases over one repository and context, so the UI and `Gray50` share the
 * same instances.
 */
package com.liulishuo.canary

import android.content.Context
import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.domain.Current
import com.liulishuo.canary.domain.GetRemote
import com.liulishuo.canary.domain.Install
import com.liulishuo.canary.domain.Join
import com.liulishuo.canary.domain.NeedRender

class UseCases(context: Context,
                canaryRepository: CanaryRepository) {

    val current = Current(canaryRepository)
    val refresh = GetRemote(canaryRepository)
    /**
     * This copies the companion's downloader at construction. It throws if `configure` has not
     * run, and later `configure` calls do not affect it.
     */
    val downloader = Gray50.downloader
    val install = Install(context)
    val join = Join(canaryRepository, context)
    val needRender = NeedRender(canaryRepository, context)
}
