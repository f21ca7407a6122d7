/*
 * Chooses a speed tester per domain; create wraps a lambda so that each providerFor call simply
 * runs it with the domain.
 */
package com.liulishuo.lingodns.speedtest

/**
 * 根据域名获取特定的测速提供商
 */
interface SpeedTestProviderSelector {
    fun providerFor(domain: String): ISpeedTestProvider

    companion object {
        fun create(block: (domain: String) -> ISpeedTestProvider): SpeedTestProviderSelector =
            object : SpeedTestProviderSelector {
                override fun providerFor(domain: String): ISpeedTestProvider = block(domain)
            }
    }
}
