// Stand-in for the unserved com.github.druk.dnssd library (see README): the callbacks of a browse.
package com.github.druk.dnssd;

public interface BrowseListener {
    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void operationFailed(DNSSDService service, int errorCode);
}
