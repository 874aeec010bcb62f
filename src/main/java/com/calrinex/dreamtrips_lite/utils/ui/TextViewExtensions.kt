/*
 * Estimates how many lines a TextView's text wraps into at a given width, using greedy word
 * wrapping measured with the view's own Paint. Text is split into words on whitespace. Each word
 * that fits is appended to the current line, and wider words are first cut into pieces by
 * character.
 */
package com.calrinex.dreamtrips_lite.utils.ui

import android.graphics.Paint
import android.widget.TextView

fun TextView.lineCountFor(maxWidthPx: Float): Int =
    splitWordsIntoStringsThatFit(text, maxWidthPx, paint).size

private fun splitWordsIntoStringsThatFit(source: CharSequence, maxWidthPx: Float, paint: Paint): List<String> {
    val result = ArrayList<String>()
    val tempList = ArrayList<String>()
    // Splitting on single whitespace characters keeps empty strings between repeated spaces. Only
    // trailing empties are dropped, so empty text yields zero lines.
    source.split(Regex("\\s")).dropLastWhile { it.isEmpty() }.toTypedArray().forEach { word ->
        if (paint.measureText(word) < maxWidthPx) {
            processFitChunk(maxWidthPx, paint, result, tempList, word)
        } else {
            splitIntoStringsThatFit(word, maxWidthPx, paint).forEach { stringThatFits ->
                processFitChunk(maxWidthPx, paint, result, tempList, stringThatFits)
            }
        }
    }
    if (tempList.isNotEmpty()) {
        result.add(tempList.joinToString(" "))
    }

    return result
}

/**
 * Example at 10px per character with max 25: "abcdef" is cut each time a slice reaches 30px,
 * giving "ab", "cd" and the remainder "ef".
 */
private fun splitIntoStringsThatFit(source: String, maxWidthPx: Float, paint: Paint): List<String> {
    if (source.isEmpty() || paint.measureText(source) <= maxWidthPx) {
        return listOf(source)
    }

    val stringsThatFit = ArrayList<String>()
    var fromIndex = 0
    (1..source.length).forEach { toIndex ->
        if (paint.measureText(source.substring(fromIndex, toIndex)) >= maxWidthPx) {
            val lastIndexThatFit = toIndex - 1
            stringsThatFit.add(source.substring(fromIndex, lastIndexThatFit))
            fromIndex = lastIndexThatFit
        }

        if (toIndex == source.length) {
            stringsThatFit.add(source.substring(fromIndex, toIndex))
        }
    }

    return stringsThatFit
}

/**
 * A chunk that pushes the joined line to maxWidth or beyond is taken off. The line without it is
 * flushed to result, and the chunk starts the next line.
 */
private fun processFitChunk(maxWidth: Float, paint: Paint, result: ArrayList<String>, currentLine: ArrayList<String>, chunk: String) {
    currentLine.add(chunk)
    val stringLine = currentLine.joinToString(" ")
    if (paint.measureText(stringLine) >= maxWidth) {
        currentLine.removeAt(currentLine.size - 1)
        result.add(currentLine.joinToString(" "))
        currentLine.clear()
        currentLine.add(chunk) // add current chunk to the next line
    }
}
