package com.liulishuo.lingodns

import com.liulishuo.lingodns.query.IDnsProvider
import com.liulishuo.lingodns.query.provider.AliYunDnsProvider
import com.liulishuo.lingodns.query.provider.BaiShanYunDnsProvider
import com.liulishuo.lingodns.query.provider.DnspodEnterpriseProvider
import okhttp3.OkHttpClient

/**
 * All providers in one: AliYun (account [targetDomain] at [targetDomainIp]) and DNSPod enterprise
 * (id [dnsIp], key [dnsIpDomain] at [dnsIpDomainDnsIp]) where their ids are given, then BaiShanYun.
 */
class AIODnsProvider(
    okHttpBuilder: OkHttpClient.Builder,
    val deviceId: String,
    targetDomain: String?,
    targetDomainIp: String?,
    dnsIp: String?,
    dnsIpDomain: String?,
    dnsIpDomainDnsIp: String?,
) : DnsProviderSelector {

    /**
     * The order here is the try order: AliYun, then DNSPod, then BaiShanYun, which is always
     * present, so the list is never empty.
     */
    private val providers: List<IDnsProvider> = listOfNotNull(
        targetDomain?.let { AliYunDnsProvider(okHttpBuilder, it, targetDomainIp ?: "203.107.1.33") },
        if (dnsIp != null && dnsIpDomain != null) {
            // DNSPod needs both id and key; a missing server IP falls back to a fixed default.
            DnspodEnterpriseProvider(okHttpBuilder, dnsIp, dnsIpDomain, dnsIpDomainDnsIp ?: "119.29.29.29")
        } else null,
        BaiShanYunDnsProvider(okHttpBuilder),
    )

    /**
     * The same list serves every domain.
     */
    override fun providersFor(domain: String): List<IDnsProvider> = providers
}
