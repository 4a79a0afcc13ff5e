// Stand-in for the unserved com.github.druk.dnssd library (see README): a running DNS-SD
// operation that can be stopped.
package com.github.druk.dnssd;

public interface DNSSDService {
    void stop();
}
