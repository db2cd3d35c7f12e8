// Stand-in for the Chartboost SDK, which no registry here serves: the ad item its callbacks name.
package com.chartboost.sdk.a;

public class f {
}
