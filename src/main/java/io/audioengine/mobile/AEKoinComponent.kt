package io.audioengine.mobile

import gd.a_2

abstract class AEKoinComponent : a_2 {

    /**
     * Every component resolves against the shared app in AEKoinContext, so AudioEngine must be
     * constructed first.
     */
    override fun getKoin(): fd.a_2 {
        return AEKoinContext.koinApp.c()
    }
}
