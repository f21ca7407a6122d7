/*
 * Adds font-size and colour spans to text wrapped in one chosen tag while Html.fromHtml parses
 * markup. handleTag records the output length at the opening tag. At the closing tag it spans the
 * text written since then, using the style and color attributes. Attributes are pulled by
 * reflection from the parser's internal fields into a public map that persists across calls. A
 * single startIndex field means a nested tag of the same name replaces the outer start.
 */
package com.liulishuo.sprout.creatsharepic

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import org.xml.sax.XMLReader

/**
 * The tag name is matched ignoring case.
 */
class CustomHtmlTagHandler(private val tagName: String) : Html.TagHandler {
    private var startIndex = 0
    private var endIndex = 0
    val attributes = HashMap<String, String>()

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        // Attributes are merged into the shared map on both the opening and closing tag; the map
        // is cleared at each opening tag.
        if (tag.equals(tagName, true)) {
            if (opening) attributes.clear()
            parseAttributes(xmlReader)
            if (opening) {
                markStart(tag, output, xmlReader)
            } else applySpans(tag, output, xmlReader)
        }
    }


    private fun markStart(tag: String, output: Editable, xmlReader: XMLReader) {
        // The current output length is where the tag's text will begin.
        startIndex = output.length
    }


    private fun applySpans(tag: String, output: Editable, xmlReader: XMLReader) {
        endIndex = output.length
        val color = attributes["color"]
        var fontSize = ""
        val style = attributes["style"]
        // Example: style "font-size:24px;" splits into "font-size:24px" and an empty piece; the
        // text after the colon, "24px", is stripped to "24".
        if (!style.isNullOrEmpty()) {
            if (style.contains(";")) {
                val splits = style.split(";")
                splits.forEach {
                    if (it.contains("font-size")) {
                        // Takes the piece after the first colon; a font-size entry without a colon
                        // throws IndexOutOfBounds.
                        val fontSizeStr = it.split(":")[1]
                        fontSize = fontSizeStr.replace("[^0-9]".toRegex(), "")
                    }
                }
            } else {
                if (style.contains("font-size")) {
                    val fontSizeStr = style.split(":")[1]
                    fontSize = fontSizeStr.replace("[^0-9]".toRegex(), "")
                }
            }
        }
        // dip is false, so the number is taken as pixels, e.g. "24" gives a 24px span.
        if (fontSize.isNotEmpty()) output.setSpan(
            AbsoluteSizeSpan(
                fontSize.toInt(), false
            ), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Color.parseColor accepts forms such as "#RRGGBB" or colour names and throws
        // IllegalArgumentException on anything else.
        if (!color.isNullOrEmpty()) output.setSpan(
            ForegroundColorSpan(
                Color.parseColor(color)
            ), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // Reads the attributes of the current element from the parser's internal fields
    private fun parseAttributes(xmlReader: XMLReader) {
        // Any reflection failure is swallowed, leaving the map as it was after the opening tag.
        try {
            val elementField = xmlReader.javaClass.getDeclaredField("theNewElement")
            elementField.isAccessible = true
            val element = elementField[xmlReader]
            val attsField = element.javaClass.getDeclaredField("theAtts")
            attsField.isAccessible = true
            val atts = attsField[element]
            val dataField = atts.javaClass.getDeclaredField("data")
            dataField.isAccessible = true
            val data = dataField[atts] as Array<String>
            val lengthField = atts.javaClass.getDeclaredField("length")
            lengthField.isAccessible = true
            val len = lengthField[atts] as Int
            for (i in 0 until len) {
                // Each attribute takes five slots; slot 1 is used as the name and slot 4 as the
                // value, so the second attribute reads indices 6 and 9.
                attributes[data[i * 5 + 1]] = data[i * 5 + 4]
            }
        } catch (e: Exception) {

        }
    }
}
