/*
 * Draws a small rounded badge holding one line of text, but only when enabled is true; otherwise
 * it composes nothing and takes no space. Colors arrive as Arrow Option values: a missing
 * background leaves the box unfilled, and a missing or null font color falls back to black.
 * TextBadge draws the text inside a centered column.
 */
package com.veltavo.tve.presentation.badge.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.veltavo.idsgo.R

@Composable
fun CardLabel(
    label: String,
    backGroundColor: Option<Color>,
    accessibilityText: String? = "",
    fontColor: Option<Color>? = null,
    fontSize: TextUnit? = 9.sp,
    enabled: Boolean = false,
) {
    // enabled defaults to false, so callers must opt in for anything to appear.
    if (enabled) {
        // Modifier order matters here: the 2.dp padding sits outside the clip, so it acts as a
        // margin, and clipping before background gives the fill its rounded corners.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(2.dp)
                .clip(RoundedCornerShape(2.dp))
                .border(1.dp, Color.Unspecified)
                .background(
                    when (backGroundColor) {
                        is None -> Color.Unspecified
                        is Some -> backGroundColor.value
                    }
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextBadge(
                modifier = Modifier
                    .padding(bottom = dimensionResource(id = R.dimen.grid_2))
                    .padding(top = dimensionResource(id = R.dimen.grid_2))
                    .layoutId("cardLabel")
                    .focusable(false)
                    .semantics {
                        // The default accessibilityText gives an empty description; callers must
                        // pass a non-null value, since the !! throws on null.
                        contentDescription = accessibilityText!!
                    }
                    .padding(horizontal = dimensionResource(id = R.dimen.grid_4)),
                text = label,
                color = when (fontColor) {
                    // A null fontColor and None both mean no color was given, so both become
                    // black; fontSize likewise falls back to 9.sp when null.
                    null -> Color.Black
                    is None -> Color.Black
                    is Some -> fontColor.value
                },
                fontSize = fontSize ?: 9.sp
            )
        }

    }
}
