/*
 * Scores how closely a search word matches a string. Exact equality scores 1.0 and an empty word
 * 0.0. Otherwise each word character is looked up, in order, in the lowercased string. Hits earn
 * more when they are adjacent to the previous hit, start a space-separated word, or match in case.
 * Misses either end the match at 0 or, with fuzziness, divide the score down.
 */
package app.state

import java.util.Locale

object FuzzyMatcher {
    // Scores how well the characters of word appear, in order, within string.
    private fun scoreWordMatch(string: String, word: String, fuzziness: Double): Double {
        val strLower = string.lowercase(Locale.getDefault())
        val wordLower = word.lowercase(Locale.getDefault())
        val fuzzies = 1 - fuzziness
        var index: Int
        var runningScore = 0.0
        var charScore: Double
        var finalScore: Double
        var fuzzyFactor = 1.0
        var prevIndexForWord = 0
        for (pos in word.indices) {
            // The search starts just after the previous hit, so word characters must appear in
            // order. With fuzziness 0, a single missing character returns 0.0 at once; otherwise
            // each miss adds 1 - fuzziness to the divisor.
            index = strLower.indexOf(wordLower[pos], prevIndexForWord)
            if (index == -1) {
                if (fuzziness > 0) {
                    fuzzyFactor += fuzzies
                } else
                    return 0.0
            } else {
                charScore = 0.1
                if (prevIndexForWord == index)
                    charScore = 0.7
                else if (index > 0 && string[index - 1].toString() == " ")
                    charScore = 0.9
                // The case check uses the original strings, so a hit in the same case earns 0.1
                // more than one found only after lowercasing.
                if (string[index] == word[pos])
                    charScore += 0.1
                runningScore += charScore
                prevIndexForWord = index + 1
            }
        }
        // Example with string "roma" and word "ro": both hits are adjacent and in the same case,
        // so each scores 0.8 and runningScore is 1.6. That gives 0.5 * (1.6/4 + 1.6/2) = 0.6, and
        // the first-letter bonus below raises it to 0.75.
        finalScore = 0.5 * (runningScore / string.length + runningScore / word.length) /
                fuzzyFactor
        if (wordLower[0] == strLower[0] && finalScore < 0.85) {
            finalScore += 0.15
        }
        return finalScore
    }

    @JvmStatic
    fun String.similarity(word: String, fuzziness: Double = 0.0): Double {
        return when {
            // Equality is tested before emptiness, so an empty word compared with an empty
            // receiver scores 1.0.
            word == this -> 1.0
            word == "" -> 0.0
            else -> scoreWordMatch(this, word, fuzziness)
        }
    }
}
