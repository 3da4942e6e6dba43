/*
 * Singleton that watches connectivity through ConnectivityManager callbacks and pushes a coarse
 * NetworkType to registered subscribers by reflection. init must be called with an Application
 * before anything is delivered, because it stores the context the callbacks query and registers
 * networkCallback. Each Subscriber pairs a target object, a Method taking a NetworkType, and the
 * types it wants, and the callbacks map is walked on each change. The BroadcastReceiver applies
 * the same mapping for CONNECTIVITY_ACTION broadcasts.
 */
package app.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class NetworkMonitor {

    public static NetworkMonitor instance;
    public Application application;

    public static NetworkMonitor getInstance() {
        // The single instance is created lazily under the class lock, so concurrent first calls
        // share one object.
        synchronized (NetworkMonitor.class) {
            if (instance == null) {
                instance = new NetworkMonitor();
            }
        }
        return instance;
    }

    /**
     * Keys identify subscribers; values are read on every notification and may be null, which
     * notifyTarget skips.
     */
    public Map<Object, Subscriber> callbacks = new HashMap<>();

    public void init(Application application) {
        if (application == null) {
            throw new NullPointerException("application can not be null");
        }
        this.application = application;
        registerNetworkCallback();
    }


    public final void registerNetworkCallback() {
        ConnectivityManager connMgr = (ConnectivityManager)
            this.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 26 the callback follows only the system default network; older versions listen
        // through a default-built NetworkRequest.
        if (Build.VERSION.SDK_INT >= 26) {
            connMgr.registerDefaultNetworkCallback(networkCallback);
        } else {
            NetworkRequest request = new NetworkRequest.Builder().build();
            connMgr.registerNetworkCallback(request, networkCallback);
        }
    }

    /**
     * Field initializers run during construction, so this is set before init can pass it to
     * registerNetworkCallback.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            NetworkType networkType = NetworkType.WIFI;
            // Re-queries the active network instead of inspecting the Network argument; NetUtils
            // codes 2, 3, 4 and -2 all fall to default and become GPRS, while -1 becomes NONE.
            switch (NetUtils.getNetworkType(application)) {
                case 1:
                    networkType = NetworkType.WIFI;
                    break;
                case -1:
                    networkType = NetworkType.NONE;
                    break;
                default:
                    networkType = NetworkType.GPRS;
                    break;
            }
            notifyAllTargets(networkType);
        }

        // Only onAvailable and onLost notify subscribers; the remaining overrides just call super.
        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

        }


        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);

        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Reports NONE on each loss without re-querying whether another network is active.
            notifyAllTargets(NetworkType.NONE);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };


    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared ignoring case; the switch below mirrors onAvailable but
            // queries with the broadcast's context.
            if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkType networkType = NetworkType.WIFI;
                switch (NetUtils.getNetworkType(context)) {
                    case 1:
                        networkType = NetworkType.WIFI;
                        break;
                    case -1:
                        networkType = NetworkType.NONE;
                        break;
                    default:
                        networkType = NetworkType.GPRS;
                        break;
                }
                notifyAllTargets(networkType);
            }
        }
    };


    /**
     * GPRS here covers every cellular generation, since any non-Wi-Fi connected code maps to it.
     */
    public enum NetworkType {
        WIFI,
        GPRS,
        NONE,

    }

    /**
     * A non-static inner class, so each Subscriber holds a reference to its NetworkMonitor; its
     * fields are public and set by whoever registers it.
     */
    public class Subscriber {
        /**
         * Invoked with the target and one NetworkType argument, so it must declare a single
         * NetworkType parameter and be accessible.
         */
        public Method method;

        public Method getMethod() {
            return method;
        }

        /**
         * Must be non-null, because notifyTarget loops over it directly.
         */
        public NetworkType[] networkTypes;


        public NetworkType[] getNetworkTypes() {
            return networkTypes;
        }

        public Object target;

        public Object getTarget() {
            return target;
        }
    }

    public final void notifyTarget(Subscriber subscriber, NetworkType networkType) {
        if (subscriber == null)
            return;
        try {
            NetworkType[] networkTypes = subscriber.getNetworkTypes();
            // Delivery stops at the first matching type, so duplicates in the array still produce
            // a single call.
            for (NetworkType type : networkTypes) {
                if (type == networkType) {
                    subscriber.getMethod().invoke(subscriber.getTarget(), networkType);
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public final void notifyAllTargets(NetworkType networkType) {
        // Subscribers must not be added or removed during delivery, since changing a HashMap while
        // iterating its key set throws ConcurrentModificationException.
        for (Object obj : callbacks.keySet()) {
            notifyTarget(callbacks.get(obj), networkType);
        }
    }


}
