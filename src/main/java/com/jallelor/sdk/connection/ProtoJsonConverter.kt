/*
 * Converts between org.json trees (JSONObject, JSONArray) and protobuf Struct, Value and ListValue
 * messages; it also turns a RectF into a number array, a SessionState into JSON, and builds
 * AckMessage instances. Public entry points and private helpers pack their arguments into an array
 * and call dispatch, which picks one conversion by an integer selector; the caller then casts the
 * result to the type it expects. The conversions are recursive. A nested object or array goes back
 * through an entry point, so one call can re-enter dispatch once per nesting level. The object
 * holds no state, so calls need no particular order.
 */
package com.jallelor.sdk.connection

import android.content.Context
import android.graphics.RectF
import com.google.protobuf.ListValue
import com.google.protobuf.NullValue
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.google.protobuf.Value.KindCase
import com.jallelor.sdk.config.SessionState
import com.jallelor.sdk.core.Environment
import com.jallelor.sdk.network.model.proto.AckMessageOuterClass.AckMessage
import com.jallelor.sdk.session.ParamBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts between protobuf and JSON message representations.
 */
internal object ProtoJsonConverter {

    /**
     * Each branch reads its arguments from fixed positions in path. A wrong element type throws
     * ClassCastException, and too few elements throw ArrayIndexOutOfBoundsException. Any selector
     * outside 1 to 12 reaches the else branch, which treats path[0] as JSON text.
     */
    @JvmStatic
    fun dispatch(
        path: Array<out Any?>,
        cond0: Int,
        cond1: Int,
        cond2: Int,
    ): Any? {
        // The selector always evaluates to cond0 + cond1; cond2 does not change it.
        return when (cond0 * -375 + cond1 * -375 +
            ((cond1.inv() or cond0.inv()).inv() or cond2 or (cond0 or cond1).inv()) * 376 +
            ((cond0 or cond2.inv()).inv() or (cond0 or cond1).inv()) * -376 +
            ((cond0.inv() or cond2).inv() or cond1) * 376) {
            1 -> sessionStateToJson(path[0] as SessionState)

            2 -> structFieldsToJson(path[0] as Struct)

            3 -> stringValueOf(path[0] as String)

            4 -> boolValueOf(path[0] as Boolean)

            5 -> objectToValue(path[0] as JSONObject)

            // Reading through Number lets callers pass a boxed Long and Int, or any other numeric
            // box.
            6 -> buildAckMessage((path[0] as Number).toLong(), (path[1] as Number).toInt())

            7 -> nullValue()

            8 -> rectToArray(path[0] as RectF)

            // jsonArrayToValue is a member, so the receiver comes from path[0] and the array from
            // path[1].
            9 -> (path[0] as ProtoJsonConverter).jsonArrayToValue(path[1] as JSONArray)

            10 -> paramsToJson(path[0] as Context, path[1] as String, path[2] as Environment)

            11 -> listValueToJson(path[0] as ListValue)

            12 -> numberToValue(path[0] as Number)

            else -> jsonToStruct(path[0] as String)
        }
    }

    /**
     * Converts a [JSONObject] into a protobuf.
     *
     * @param json JSON payload
     * @return A protobuf object representing the JSON payload
     */
    private fun jsonToValue(json: JSONObject): Value {
        // Per the note in dispatch, the clock-derived cond2 does not change which branch runs. The
        // result is cast to Value, so a branch that returns another type fails here.
        return dispatch(
            cond0 = -827394910,
            cond1 = 827394915,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(json),
        ) as Value
    }

    /**
     * Converts a [JSONArray] into a [Value] holding a [ListValue] protobuf.
     *
     * @param array JSON array
     * @return A protobuf representing the JSON array
     */
    private fun arrayToValue(array: JSONArray): Value {
        // This passes the receiver along with the array because the branch that takes two path
        // elements calls a member on path[0].
        return dispatch(
            cond0 = 197452849,
            cond1 = -197452840,
            cond2 = System.identityHashCode(this),
            path = arrayOf<Any?>(this, array),
        ) as Value
    }

    /**
     * Converts the [ListValue] protobuf into a [JSONArray].
     *
     * @param listValue The [ListValue] protobuf
     * @return The JSON array
     */
    private fun listToJsonArray(listValue: ListValue): JSONArray {
        return dispatch(
            cond0 = -1161680094,
            cond1 = 1161680105,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(listValue),
        ) as JSONArray
    }

    /**
     * Converts a rectangle to an array of numbers representing x, y, width, height.
     *
     * @param rect The rectangle to convert
     * @return The JSON array with top left x, y, w, h
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun rectToJsonArray(rect: RectF): JSONArray {
        // JSONArray.put(double) throws JSONException for NaN or infinite values, so a rect with
        // such a coordinate fails here.
        return dispatch(
            cond0 = 1012130725,
            cond1 = -1012130717,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(rect),
        ) as JSONArray
    }

    @JvmStatic
    fun parseStruct(json: String): Struct {
        return dispatch(
            cond0 = 912193223,
            cond1 = -912193223,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(json),
        ) as Struct
    }

    @JvmStatic
    fun loadJsonObject(context: Context, message: String, environment: Environment): JSONObject {
        // The named arguments are written in a different order. Kotlin evaluates them left to
        // right, and that does not affect the call.
        return dispatch(
            cond2 = System.currentTimeMillis().toInt(),
            cond0 = -135292712,
            cond1 = 135292722,
            path = arrayOf(context, message, environment),
        ) as JSONObject
    }

    private fun wrapNumber(number: Number): Value {
        return dispatch(
            cond0 = 646508649,
            cond1 = -646508637,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf(number),
        ) as Value
    }

    private fun booleanToValue(b: Boolean): Value {
        return dispatch(
            cond0 = 737775150,
            cond1 = -737775146,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf(b),
        ) as Value
    }

    private fun stringToValue(s: String): Value {
        return dispatch(
            cond0 = -2058426997,
            cond1 = 2058427000,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf(s),
        ) as Value
    }

    /**
     * Converts a JSON array into a [ListValue] protobuf.
     *
     * @param array JSON array
     * @return A protobuf representing the JSON array
     */
    private fun jsonArrayToValue(array: JSONArray): Value {
        // This collects converted elements in input order before they are wrapped into one
        // ListValue.
        val list = mutableListOf<Value>()

        for (i in 0 until array.length()) {
            // Any element whose type matches none of the cases becomes null and is dropped. The
            // output list can then be shorter than the input, and later indices shift down.
            val value: Value? = when (val obj = array.get(i)) {
                is Number  -> wrapNumber(obj)
                is Boolean -> booleanToValue(obj)
                is String  -> stringToValue(obj)
                is JSONObject -> jsonToValue(obj)
                is JSONArray -> arrayToValue(obj)
                // JSONObject.NULL matches by equality, not by type. It is listed after the type
                // checks, so it only applies to the JSON null marker.
                JSONObject.NULL -> emptyValue()
                else -> null
            }

            if (value != null) {
                list.add(value)
            }
        }

        // The list is wrapped in a Value with the list kind, not returned as a bare ListValue.
        return Value.newBuilder()
            .setListValue(ListValue.newBuilder().addAllValues(list))
            .build()
    }

    /**
     * Provides a Null [Value] protobuf.
     *
     * @return A null [Value] protobuf
     */
    private fun emptyValue(): Value {
        // An empty path only suits a branch that reads no path element; any branch indexing
        // path[0] would throw on it.
        return dispatch(
            cond0 = -324501371,
            cond1 = 324501378,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOfNulls(0),
        ) as Value
    }

    /**
     * The object is serialized back to text and reparsed by parseStruct. Each nesting level
     * therefore pays for one extra toString and parse of its whole subtree.
     */
    private fun objectToValue(obj: JSONObject): Value {
        return Value.newBuilder()
            .setStructValue(parseStruct(obj.toString()))
            .build()
    }

    /**
     * This builds a Value of the null kind, used where JSON holds an explicit null.
     */
    private fun nullValue(): Value = Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()

    private fun stringValueOf(s: String): Value = Value.newBuilder().setStringValue(s).build()

    private fun boolValueOf(b: Boolean): Value = Value.newBuilder().setBoolValue(b).build()

    /**
     * Converts a [Struct] protobuf into a [JSONObject].
     *
     * @param struct The Struct protobuf
     * @return The JSON payload
     */
    @JvmStatic
    fun structToJsonObject(struct: Struct): JSONObject {
        return dispatch(
            cond0 = 758290587,
            cond1 = -758290585,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(struct),
        ) as JSONObject
    }

    /**
     * Every number comes back as a double, because protobuf number_value is a double.
     */
    private fun structFieldsToJson(struct: Struct): JSONObject {
        val json = JSONObject()

        for ((key, value) in struct.fieldsMap) {
            when (value.kindCase) {
                // A nested struct recurses through the public structToJsonObject entry point.
                KindCase.STRUCT_VALUE -> json.put(key, structToJsonObject(value.structValue))
                KindCase.BOOL_VALUE   -> json.put(key, value.boolValue)
                // JSONObject.put(String, double) throws JSONException for NaN or infinite values,
                // so such a struct field fails the whole conversion.
                KindCase.NUMBER_VALUE -> json.put(key, value.numberValue)
                KindCase.STRING_VALUE -> json.put(key, value.stringValue)
                // Both an explicit null and an unset kind become JSONObject.NULL, so the key stays
                // present in the output.
                KindCase.NULL_VALUE   -> json.put(key, JSONObject.NULL)
                KindCase.LIST_VALUE   -> json.put(key, listToJsonArray(value.listValue))
                KindCase.KIND_NOT_SET -> json.put(key, JSONObject.NULL)
                // The null case only keeps the when exhaustive over the Java platform type; such a
                // field is skipped.
                null                  -> {}
            }
        }

        return json
    }

    /**
     * Converts a [ListValue] protobuf into a [JSONArray].
     *
     * Every element is read according to its own kind.
     *
     * @param listValue The [ListValue] protobuf
     * @return The JSON array
     */
    private fun listValueToJson(listValue: ListValue): JSONArray {
        val jsonArray = JSONArray()

        if (!listValue.valuesList.isEmpty()) {
            // An empty list yields an empty array. Each element is read according to its own kind.
            for (value in listValue.valuesList) {
                when (value.kindCase) {
                    KindCase.STRING_VALUE  -> jsonArray.put(value.stringValue)
                    // As with objects, a NaN or infinite number_value here makes JSONArray.put
                    // throw JSONException.
                    KindCase.NUMBER_VALUE  -> jsonArray.put(value.numberValue)
                    KindCase.BOOL_VALUE    -> jsonArray.put(value.boolValue)
                    KindCase.NULL_VALUE    -> jsonArray.put(JSONObject.NULL)
                    KindCase.STRUCT_VALUE  -> jsonArray.put(structToJsonObject(value.structValue))
                    KindCase.LIST_VALUE    -> jsonArray.put(listToJsonArray(value.listValue))
                    KindCase.KIND_NOT_SET  -> jsonArray.put(JSONObject.NULL)
                    null                   -> {}
                }
            }
        }

        return jsonArray
    }

    /**
     * Every number is widened to a double. A Long above 2^53 loses precision: 9007199254740993
     * becomes 9007199254740992.
     */
    private fun numberToValue(number: Number): Value {
        return Value.newBuilder()
            .setNumberValue(number.toDouble())
            .build()
    }

    /**
     * The JSONObject constructor throws JSONException if the text is not a JSON object, for
     * example an array or malformed input.
     */
    private fun jsonToStruct(json: String): Struct {
        val builder = Struct.newBuilder()
        val jsonObject = JSONObject(json)
        for (key in jsonObject.keys()) {
            // This when has no else branch, so a value type outside these cases adds no field for
            // its key.
            when (val obj = jsonObject.get(key)) {
                is Number  -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = 646508649,
                        cond1 = -646508637,
                        cond2 = System.currentTimeMillis().toInt(),
                        path = arrayOf<Any?>(obj),
                    ) as Value
                )

                is Boolean -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = 737775150,
                        cond1 = -737775146,
                        cond2 = System.currentTimeMillis().toInt(),
                        path = arrayOf<Any?>(obj),
                    ) as Value
                )

                is String  -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = -2058426997,
                        cond1 = 2058427000,
                        cond2 = System.currentTimeMillis().toInt(),
                        path = arrayOf<Any?>(obj),
                    ) as Value
                )

                is JSONObject -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = -827394910,
                        cond1 = 827394915,
                        cond2 = System.currentTimeMillis().toInt(),
                        path = arrayOf<Any?>(obj),
                    ) as Value
                )

                is JSONArray -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = 197452849,
                        cond1 = -197452840,
                        cond2 = System.identityHashCode(this),
                        path = arrayOf<Any?>(this, obj),
                    ) as Value
                )

                // The JSON null marker is matched by equality and stored through the empty-path
                // call, the same way jsonArrayToValue handles it.
                JSONObject.NULL -> builder.putFields(
                    key,
                    dispatch(
                        cond0 = -324501371,
                        cond1 = 324501378,
                        cond2 = System.currentTimeMillis().toInt(),
                        path = arrayOfNulls(0),
                    ) as Value
                )
            }
        }

        return builder.build()
    }

    /**
     * The output is [left, top, width, height], not the two corners. RectF(10, 20, 40, 60) gives
     * [10.0, 20.0, 30.0, 40.0], since width is right minus left.
     */
    private fun rectToArray(rect: RectF): JSONArray {
        val array = JSONArray()
        array.put(rect.left.toDouble())
        array.put(rect.top.toDouble())
        array.put(rect.width().toDouble())
        array.put(rect.height().toDouble())
        return array
    }

    private fun paramsToJson(context: Context, message: String, environment: Environment): JSONObject {
        // The !! throws NullPointerException when buildParams returns null. Otherwise its result
        // is handed to the JSONObject constructor.
        return JSONObject(ParamBuilder.buildParams(context, message, environment)!!)
    }

    @JvmStatic
    fun configToJson(state: SessionState): JSONObject {
        return dispatch(
            cond0 = -516883166,
            cond1 = 516883167,
            cond2 = System.currentTimeMillis().toInt(),
            path = arrayOf<Any?>(state),
        ) as JSONObject
    }

    /**
     * The empty object is passed to SessionStateWriter.dispatch and that call's return value is
     * ignored. The JSON returned is whatever that call put into json.
     */
    private fun sessionStateToJson(state: SessionState): JSONObject {
        val json = JSONObject()
        SessionStateWriter.dispatch(
            arrayOf<Any?>(json, state),
            -1629554437,
            1629554438,
            System.currentTimeMillis().toInt(),
        )
        return json
    }

    @JvmStatic
    fun createAckMessage(clientTs: Long, requestId: Int): AckMessage {
        // Here cond2 is the request id instead of the clock. Per the dispatch note, this does not
        // affect routing.
        return dispatch(
            cond0 = -1268741060,
            cond1 = 1268741066,
            cond2 = requestId,
            path = arrayOf<Any?>(clientTs, requestId),
        ) as AckMessage
    }

    private fun buildAckMessage(clientTs: Long, requestId: Int): AckMessage {
        // This wraps clientTs as a double under the single key received. For example, 123456
        // becomes 123456.0, which is exact for any value up to 2^53.
        val received = Struct.newBuilder()
            .putFields("received", Value.newBuilder().setNumberValue(clientTs.toDouble()).build())
            .build()
        val receivedMsValue: Value = Value.newBuilder()
            .setStructValue(received)
            .build()
        // A fresh builder and requestId go through the builder's own dispatch. The result is cast
        // back to AckMessage.Builder and fed to the next step.
        val timingInfo = AckMessage.Builder.dispatch(
            arrayOf<Any?>(
                AckMessage.newBuilder(),
                requestId,
            ),
            635298979,
            -635298979,
            requestId,
        ) as AckMessage.Builder

        // The builder from the previous step and the wrapped struct go through the same dispatch.
        // The builder it returns is then built into the final message.
        return AckMessage.Builder.dispatch(
            arrayOf<Any?>(timingInfo, receivedMsValue),
            1709679322,
            -1709679321,
            System.identityHashCode(timingInfo),
        ).let { it as AckMessage.Builder }.build()
    }
}
