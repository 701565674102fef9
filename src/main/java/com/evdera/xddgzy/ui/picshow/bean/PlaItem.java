/*
 * Empty JSON-mapped type; every incoming property is ignored on reading.
 */
package com.evdera.xddgzy.ui.picshow.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlaItem {
}
