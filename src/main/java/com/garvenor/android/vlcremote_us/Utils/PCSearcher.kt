/*
 * Looks for computers on the local network in two ways. An embedded DNS-SD browse lists the
 * service types on the network, and each _tcp or _udp type is passed to Android's NsdManager for
 * discovery and resolution. Separately, a PCScanTask is run on a new thread every 3 seconds. Data
 * flows from the browse's serviceFound to discoverServices, then to onServiceFound, resolveService
 * and onServiceResolved, which reports IPv4 hosts to the listener. startBonjour always calls
 * stopSearching first, so restarting tears down the previous browse, multicast lock and timer
 * before starting again.
 */
package com.garvenor.android.vlcremote_us.Utils

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper

import com.github.druk.dnssd.BrowseListener
import com.github.druk.dnssd.DNSSDEmbedded
import com.github.druk.dnssd.DNSSDService
import com.garvenor.android.vlcremote_us.Listeners.SearchListener
import com.garvenor.android.vlcremote_us.Models.ComputerEntry

import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic
import kotlin.text.Regex

import timber.log.Timber

/**
 * The constructor is private; getSearcher hands out the one shared instance.
 */
class PCSearcher private constructor(private var context: Context) {

    /**
     * The timer is non-null while the periodic scan runs; renewSearcherWithContext checks it to
     * decide how to restart.
     */
    private var timer: Timer? = null
    /**
     * Acquired in startBonjour and released in stopSearching.
     */
    private val multicastLock: WifiManager.MulticastLock
    private val mSearchTask: PCScanTask
    private var mDnssd: DNSSDEmbedded? = null
    /**
     * Set by startSearching and read by ResolveListener when a host resolves; it may be null.
     */
    var listener: SearchListener? = null
    private var nsdManager: NsdManager? = null
    private var dnssdService: DNSSDService? = null

    init {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        multicastLock = wifi.createMulticastLock("VLCREMOTE")
        mSearchTask = PCScanTask(this.context)
    }

    companion object {
        const val UDP_REG_TYPE_SUFFIX = "_udp"
        const val TCP_REG_TYPE_SUFFIX = "_tcp"
        /**
         * The dot is quoted so that split treats it as a literal dot rather than the regex
         * wildcard.
         */
        val REG_TYPE_SEPARATOR = Pattern.quote(".")

        /**
         * Created on the first getSearcher call; later calls return it and ignore their context.
         */
        private var Instance: PCSearcher? = null

        /**
         * Resolved services whose type equals one of these strings exactly are not reported.
         */
        private val googleHomeServices = arrayOf(
            "._googlerpc._tcp",
            "._googlezone._tcp",
            "._googlecast._tcp"
        )

        @JvmStatic
        fun getSearcher(context: Context): PCSearcher {
            if (Instance == null) {
                Instance = PCSearcher(context)
            }
            return Instance!!
        }

        @JvmStatic
        fun renewSearcherWithContext(context: Context) {
            // Every call uses ?., so nothing happens before getSearcher has created the instance.
            Instance?.context = context
            // A running search gets its periodic scan back, which startBonjour stops
            if (Instance?.timer != null) Instance?.startSearching(Instance?.listener) else Instance?.startBonjour()
        }
    }

    private fun startBonjour() {
        // This also cancels the timer, so calling startBonjour alone leaves only the browse
        // running.
        stopSearching()

        // The embedded DNS-SD instance is created once and reused across restarts.
        if (mDnssd == null) {
            mDnssd = DNSSDEmbedded(context.applicationContext)
        }

        multicastLock.setReferenceCounted(true)
        multicastLock.acquire()

        // This meta query lists service types. For a type answer, serviceName holds the type's
        // first label and regType holds the protocol plus domain.
        dnssdService = mDnssd?.browse("_services._dns-sd._udp.", object : BrowseListener {
            override fun operationFailed(service: DNSSDService, errorCode: Int) {
            }

            override fun serviceLost(
                browser: DNSSDService,
                flags: Int,
                ifIndex: Int,
                serviceName: String?,
                regType: String?,
                domain: String?
            ) {
                // Silent service loss
            }

            override fun serviceFound(
                browser: DNSSDService,
                flags: Int,
                ifIndex: Int,
                serviceName: String?,
                regType: String?,
                domain: String?
            ) {
                if (regType != null && serviceName != null) {
                    val typeSplit = regType.split(Regex(REG_TYPE_SEPARATOR)).toTypedArray()
                    // Trailing empty pieces are dropped. For example, regType "_tcp.local." splits
                    // into ["_tcp","local",""], becomes ["_tcp","local"], and proto is "_tcp".
                    val serviceSplit = if (typeSplit.isNotEmpty()) typeSplit.copyOf(typeSplit.indexOfLast { it.isNotEmpty() } + 1) else arrayOf()
                    val proto = serviceSplit[0]

                    when (proto) {
                        UDP_REG_TYPE_SUFFIX, TCP_REG_TYPE_SUFFIX -> {
                            val serviceInfo = NsdServiceInfo()
                            serviceInfo.serviceType = "$serviceName.$proto"
                            serviceInfo.serviceName = serviceName
                            // With serviceName "_http", this discovers "_http._tcp". Each type
                            // gets its own listener instance.
                            nsdManager?.discoverServices("$serviceName.$proto", NsdManager.PROTOCOL_DNS_SD, ServiceDiscoveryListener())
                        }
                    }
                }
            }
        })

        nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    fun startSearching(listener: SearchListener?) {
        this.listener = listener
        startBonjour()

        timer = Timer()
        // The first run starts at once and then every 3000 ms. Each tick starts a new thread, so a
        // slow runSearch does not delay the next tick and runs can overlap.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Thread { mSearchTask.runSearch() }.start()
            }
        }, 0, 3000)
    }

    /**
     * NsdManager discoveries are not stopped here; each ServiceDiscoveryListener stops itself
     * after its first found service.
     */
    fun stopSearching() {
        dnssdService?.stop()
        dnssdService = null

        // Any exception from releasing the lock is ignored, so the timer below is still cancelled.
        try {
            if (multicastLock.isHeld) {
                multicastLock.release()
            }
        } catch (e: Exception) {
            // Silent cleanup
        }

        timer?.cancel()
        timer = null
    }

    /**
     * Each resolveService call, including retries, is given a new instance.
     */
    inner class ResolveListener : NsdManager.ResolveListener {
        override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
            // Another resolve is still running: this one is tried again a little later
            if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE && serviceInfo != null) {
                // The retry runs on the main looper with a fresh listener. It repeats for as long
                // as the error stays ALREADY_ACTIVE; other error codes are dropped.
                Handler(Looper.getMainLooper()).postDelayed({ nsdManager?.resolveService(serviceInfo, ResolveListener()) }, 200)
            }
        }

        override fun onServiceResolved(serviceInfo: NsdServiceInfo?) {
            if (serviceInfo == null) return

            var isGoogleServiceFound = false
            for (gs in googleHomeServices) {
                if (gs == serviceInfo.serviceType) {
                    isGoogleServiceFound = true
                    break
                }
            }

            if (isGoogleServiceFound) {
                return
            } else {
                // Only IPv4 hosts are reported
                if (serviceInfo.host !is java.net.Inet4Address) {
                    return
                }

                var ipAddr = serviceInfo.host.toString()
                if (ipAddr.startsWith("/")) {
                    ipAddr = ipAddr.substring(1)
                }

                // The entry takes the service name and a single address; the listener also
                // receives the service type and the raw Inet4Address.
                val computerEntry = ComputerEntry(serviceInfo.serviceName, arrayOf(ipAddr))
                listener?.onComputerFound(computerEntry, serviceInfo.serviceType, arrayOf(serviceInfo.host as java.net.Inet4Address))
            }
        }
    }

    /**
     * Used once per service type. On the first found service it starts a resolve and stops its own
     * discovery, so later instances of that type are not resolved.
     */
    inner class ServiceDiscoveryListener : NsdManager.DiscoveryListener {

        /**
         * Stopping after a failed start is attempted anyway; any exception is swallowed.
         */
        override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {
            Timber.d("onStartDiscoveryFailed")
            try {
                nsdManager?.stopServiceDiscovery(this)
            } catch (e: Exception) {
                //Do nothing.  Protect from throwing and killing the process.
            }
        }

        override fun onDiscoveryStarted(serviceType: String?) {
            // Silent discovery start
        }

        override fun onServiceLost(service: NsdServiceInfo?) {
            // Silent service loss
        }

        override fun onDiscoveryStopped(service: String?) {
            try {
                Timber.d("onDiscoveryStopped")
            } catch (e: Exception) {
                //Do nothing.  Protect from throwing and killing the process.
            }
        }

        override fun onServiceFound(service: NsdServiceInfo) {
            // The resolve is requested before discovery is stopped; the two are separate
            // NsdManager operations.
            nsdManager?.resolveService(service, ResolveListener())
            Timber.d("Service discovered: $service")
            try {
                nsdManager?.stopServiceDiscovery(this)
            } catch (e: Exception) {
                //Do nothing.  Protect from throwing and killing the process.
            }

        }

        override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {
            // Silent stop discovery failure
        }
    }
}
