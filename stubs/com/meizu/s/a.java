// Stand-in for the Meizu Push SDK's network error type (obfuscated name com.meizu.s.a).
package com.meizu.s;

public class a extends Exception {
}
