/*
 * Evaluates a JSON rule tree against a map of input values, returning a Boolean for logical,
 * comparison and membership operators or a Double for arithmetic. evaluateRule reads the op, lhs
 * and rhs nodes, recursively evaluates any side whose type is "func", then passes both values to
 * evaluateOperator, which checks their types and dispatches to the smaller helpers. For
 * comparison, equality and membership operators the left value is a key into the input map, while
 * the right value is a literal. Type mismatches are logged and yield false, and exceptions raised
 * beneath evaluateRule are caught there and also yield false.
 */
package com.liulishuo.dmp.utils

import org.json.JSONArray
import org.json.JSONObject

internal object ParseUtils {
  internal val TAG = "LLS.DMP.ParseUtils"

  /**
   * 进行规则的解析
   *
   * @param ruleJson 规则节点
   * @param map       输入的数据
   * @return 解析出的结果
   */
  internal fun evaluateRule(ruleJson: JSONObject, map: HashMap<String, Any?>): Any {
    // optString returns an empty string when "op" is absent, which matches no branch in
    // evaluateOperator, so the result is false.
    val op = ruleJson.optString("op")
    val lhsJson = ruleJson.optJSONObject("lhs")
    val rhsJson = ruleJson.optJSONObject("rhs")
    val lhsType = lhsJson?.optString("type")
    var lhsValue = lhsJson?.opt("value")
    val rhsType = rhsJson?.optString("type")
    var rhsValue = rhsJson?.opt("value")
    try {
      // 左侧是func类型需要单独解析
      if (lhsType == "func") {
        // A func node's value must itself be a rule object; its computed result (Boolean or
        // Double) replaces the node, so the operator sees the value rather than the JSON.
        if (lhsValue is JSONObject) {
          lhsValue = evaluateRule(lhsValue, map)
        } else {
          LLog.e(TAG, "规则解析异常")
          return false
        }
        if (rhsType == "func") {
          if (rhsValue is JSONObject) {
            rhsValue = evaluateRule(rhsValue, map)
            return evaluateOperator(op, lhsValue, rhsValue, map)
          } else {
            LLog.e(TAG, "规则解析异常")
            return false
          }
        }
        // When the right side is a literal, a missing value makes !! throw, and the catch below
        // turns that into false.
        return evaluateOperator(op, lhsValue, rhsValue!!, map)
      }
      if (rhsType == "func") {
        if (rhsValue is JSONObject) {
          rhsValue = evaluateRule(rhsValue, map)
          return evaluateOperator(op, lhsValue, rhsValue, map)
        } else {
          LLog.e(TAG, "规则解析异常")
          return false
        }
      }
      return evaluateOperator(op, lhsValue, rhsValue!!, map)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * 根据不同的操作符进行计算
   *
   * @param op       操作符
   * @param leftValue  左侧的值
   * @param rightValue  右侧的值
   * @param inputMap    需要的输入文本
   * @return 解析出的结果
   */
  internal fun evaluateOperator(
    op: String,
    leftValue: Any?,
    rightValue: Any,
    inputMap: HashMap<String, Any?>
  ): Any {
    // The result stays false for any op not listed below, and every rejected input returns it
    // early.
    var result: Any = false

    when (op) {
      "&&", "||" -> {
        if (leftValue !is Boolean || rightValue !is Boolean) {
          LLog.e(TAG, "输入值不为boolean值!")
          return result
        } else {
          result = evaluateLogical(op, leftValue, rightValue)
        }
      }
      "<", ">", "<=", ">=" -> {
        // A numeric string on the right is accepted, e.g. "18" becomes 18.0, while "abc" is
        // rejected with false.
        var rightNumber = rightValue
        if (rightValue is String) {
          try {
            rightNumber = java.lang.Double.parseDouble(rightValue)
          } catch (e: Exception) {
            LLog.e(TAG, "关系运算符右边只接收number!!String转Number失败")
            return result
          }

        }
        if (rightNumber !is Number) {
          LLog.e(TAG, "关系运算符右边只接收number!!")
          return result
        }

        // The left side of a comparison is a map key, not a number, so a func result on the left
        // (Boolean or Double) is rejected here.
        if (leftValue !is String) {
          LLog.e(TAG, "关系运算符左边应为String!!")
          return result
        } else {
          result = compareNumber(op, leftValue, rightNumber.toDouble(), inputMap)
        }
      }
      "!" -> {
        val rightBoolean: Boolean
        if (rightValue is String) {
          try {
            // parseBoolean never throws; it gives true only for "true" in any letter case, so any
            // other string becomes false and "!" then yields true.
            rightBoolean = java.lang.Boolean.parseBoolean(rightValue)
          } catch (e: Exception) {
            LLog.e(TAG, "关系运算符!右边应为boolean!!")
            return result
          }

        } else if (rightValue is Boolean) {
          rightBoolean = rightValue
        } else {
          LLog.e(TAG, "关系运算符!右边应为boolean!!")
          return result
        }
        result = evaluateNot(op, rightBoolean)
      }
      "in", "contains" -> result = checkContainment(op, leftValue!!, rightValue, inputMap)
      "==", "!=" -> result = compareEquality(op, leftValue!!, rightValue, inputMap)
      "+", "-", "*", "/", "%" -> {
        val lhs: Double
        val rhs: Double
        // Both operands accept numbers or numeric strings, e.g. "10" + 2 gives 12.0; that Double
        // can then feed a parent rule as a comparison's right side.
        if (leftValue is String) {
          try {
            lhs = java.lang.Double.parseDouble(leftValue)
          } catch (e: Exception) {
            LLog.e(TAG, "算术运算符只接收number")
            return result
          }

        } else if (leftValue is Number) {
          lhs = leftValue.toDouble()
        } else {
          LLog.e(TAG, "算术运算符只接收number")
          return result
        }
        if (rightValue is String) {
          try {
            rhs = java.lang.Double.parseDouble(rightValue)
          } catch (e: Exception) {
            LLog.e(TAG, "算术运算符只接收number")
            return result
          }

        } else if (rightValue is Number) {
          rhs = rightValue.toDouble()
        } else {
          LLog.e(TAG, "算术运算符只接收number")
          return result
        }

        result = calculate(op, lhs, rhs)
      }
    }
    LLog.d(
      TAG,
      "result ===> op = $op, left = $leftValue, right = $rightValue,  $result"
    )

    return result
  }

  /**
   * 设置加减乘除模型的解析
   *
   * @param op           操作符
   * @param leftValue  左侧的值
   * @param rightValue 右侧的值
   * @return 解析出的结果
   */
  internal fun calculate(
    op: String,
    leftValue: Double,
    rightValue: Double
  ): Double = when (op) {
    "+" -> leftValue + rightValue
    "-" -> leftValue - rightValue
    "*" -> leftValue * rightValue
    "/" -> leftValue / rightValue
    "%" -> leftValue % rightValue
    else -> 0.0
  }

  /**
   * 设置大于小于模型的解析
   *
   * @param op          操作符
   * @param leftValue 左侧的值
   * @param rightValue  右侧的值
   * @param inputMap  需要输入的文本
   * @return 解析出的结果
   */
  internal fun compareNumber(
    op: String,
    leftValue: String,
    rightValue: Double,
    inputMap: HashMap<String, Any?>
  ): Boolean {
    (inputMap[leftValue])?.let { valueOrig ->
      val value = if (valueOrig is String) java.lang.Double.parseDouble(valueOrig) else valueOrig
      // A stored string that is not numeric makes parseDouble throw before this check; the
      // exception reaches evaluateRule's catch, which returns false.
      if (value !is Number) {
        LLog.e(TAG, "关系运算符比较的必须是数字!输入的不是数字!")
        return false
      }
      return when (op) {
        "<" -> value.toDouble() < rightValue
        ">" -> value.toDouble() > rightValue
        "<=" -> value.toDouble() <= rightValue
        ">=" -> value.toDouble() >= rightValue
        else -> false
      }
    }
    // A key absent from the input map, or mapped to null, makes the comparison pass, e.g. ">=" 18
    // with no "age" entry returns true.
    return true
  }

  /**
   * 设置等于和不等于模型的解析
   *
   * @param op          操作符
   * @param leftValue 左侧的值
   * @param rightValue  右侧的值
   * @param inputMap  需要输入的文本
   * @return 解析出的结果
   */
  internal fun compareEquality(
    op: String,
    leftValue: Any,
    rightValue: Any,
    inputMap: HashMap<String, Any?>
  ): Boolean {
    (inputMap[leftValue.toString()])?.let { value ->
      return when (op) {
        "==" -> value.toString() == rightValue.toString()
        "!=" -> value.toString() != rightValue.toString()
        else -> false
      }
    }
    // if the left value is not exist.
    return true
  }

  /**
   * 解析与或模型
   *
   * @param op          操作符
   * @param leftValue 左侧的值
   * @param rightValue  右侧的值
   * @return 解析出的结果
   */
  internal fun evaluateLogical(
    op: String,
    leftValue: Boolean,
    rightValue: Boolean
  ): Boolean = when (op) {
    "&&" -> leftValue && rightValue
    "||" -> leftValue || rightValue
    else -> false
  }

  /**
   * 解析对应的取反模型
   *
   * @param op    操作符
   * @param value 需要取反的结果
   * @return 取反后的结果
   */
  internal fun evaluateNot(op: String, value: Boolean): Boolean =
    op == "!" && !value

  /**
   * 解析对应text is (in/contains) list
   *
   * @param op            操作符
   * @param leftValue   左侧的值
   * @param rightValue    右侧的值，in时为Text的数组
   * @param map    需要输入的文本
   * @return 解析出的boolean结果
   */
  internal fun checkContainment(
    op: String,
    leftValue: Any,
    rightValue: Any,
    map: HashMap<String, Any?>
  ): Boolean {
    // 逻辑为输入的leftValue是否在rightValue的list中
    if (op == "in" && rightValue is JSONArray) {
      // For "in", the stored value matches an array item when they are equal or their strings are
      // equal, so a stored 3 matches "3" in the array; an empty array matches nothing.
      val value = map[leftValue.toString()]
      val jsonArray = rightValue
      val len = jsonArray.length()
      for (i in 0..len - 1) {
        val item = jsonArray.opt(i)
        if (item == value || item.toString() == value.toString()) {
          return true
        }
      }
    } else if (op == "contains") {
      val value = map[leftValue.toString()]
      // An Iterable value is checked for the raw right value first, then for its integer parse, so
      // a list [1, 2] contains "2"; a non-integer right value makes parseInt throw when the first
      // check fails.
      if (value != null && value is Iterable<*>) {
        // if contain?
        if (value.contains(rightValue) ||
            // if Integer contain ?
            value.contains(Integer.parseInt(rightValue.toString()))
        ) {
          return true
        }
      } else if (value is String) {
        // if equal
        return value == rightValue.toString()
      }
    }
    // Unlike equality and comparison, a missing key or any other op and type combination gives
    // false here.
    return false
  }
}
