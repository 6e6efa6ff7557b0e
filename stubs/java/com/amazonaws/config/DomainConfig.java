// Stand-in for the CTYun OOS fork's DomainConfig: tells the newer (S5) endpoints from the older ones.
package com.amazonaws.config;

public class DomainConfig {

    public static boolean isS5Endpoint(String endpoint) {
        return endpoint != null && endpoint.toLowerCase().contains("s5");
    }
}
