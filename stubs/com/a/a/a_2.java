package com.a.a;

/**
 * Stand-in for the obfuscated kit (com.a.a.a) handed to c.a.a.a.c_2.a: it has no behaviour.
 */
public class a_2 {
}
