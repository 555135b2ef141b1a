// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls: a type only.
package com.applovin.impl;

public class b_2 {
}
