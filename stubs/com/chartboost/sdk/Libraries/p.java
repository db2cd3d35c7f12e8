// Stand-in for the Chartboost SDK, which no registry here serves: the data its callbacks carry.
package com.chartboost.sdk.Libraries;

public class p {
}
