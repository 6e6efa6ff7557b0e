// Stand-in for the AWS SDK's ClientConfiguration (CTYun OOS fork): connection and socket timeouts.
package com.amazonaws;

public class ClientConfiguration {

    private int connectionTimeout = 15000;
    private int socketTimeout = 15000;

    public void setConnectionTimeout(int ms) {
        connectionTimeout = ms;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }
}
