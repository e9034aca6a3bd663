/*
 * Turns a payload into its string form.
 */
package com.jallelor.sdk.static_codec;

import com.jallelor.sdk.json.Payload;

public interface StringConverter {

    String convert(Payload payload);

}
