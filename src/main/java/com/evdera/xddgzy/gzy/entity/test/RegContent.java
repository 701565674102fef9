/*
 * An empty class with no fields or methods.
 */
package com.evdera.xddgzy.gzy.entity.test;

public class RegContent
{
}
