// Stand-in for the AWS SDK's AnonymousAWSCredentials (CTYun OOS fork): requests go unsigned.
package com.amazonaws.auth;

public class AnonymousAWSCredentials {
}
