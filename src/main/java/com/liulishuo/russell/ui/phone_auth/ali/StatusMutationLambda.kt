package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName
import kotlin.Unit

class StatusMutationLambda(private val status: RealName.Status, private val owner: SwizzleStatusLambda): Function1<RealNameStatusMutableExtension, Unit> {
    override fun invoke(extension: RealNameStatusMutableExtension) {
        // The owner chain leads from SwizzleStatusLambda through ForkSwizzleProcessor to
        // ForceRealNameNonSkippableFork, whose transform, applied to the captured status, sets the
        // flag.
        extension.forceNonSkippable = owner.owner.owner.transform(status)
    }

}
