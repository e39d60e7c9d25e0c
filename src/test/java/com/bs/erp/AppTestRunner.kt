package com.bs.erp

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner, with the backend stand-in (and the JSON library it shares with tests)
 * loaded once for the whole test JVM rather than once in each Robolectric sandbox: every test then
 * talks to the same server and can arrange what it holds.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.bs.erp.stub.backend")
            .doNotAcquirePackage("com.google.gson")
            .build()
}
