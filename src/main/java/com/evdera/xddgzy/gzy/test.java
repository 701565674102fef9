/*
 * Declares an empty public class that has no fields or methods.
 */
package com.evdera.xddgzy.gzy;

public class test {
}
