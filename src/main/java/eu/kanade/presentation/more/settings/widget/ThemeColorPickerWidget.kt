/*
 * Shows a colour wheel with a save button under it, padded 16 dp on every side. The caller owns
 * the controller, which the wheel updates as the user drags. The button reads the controller's
 * colour at click time and hands it on together with the custom theme value.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import eu.kanade.domain.ui.model.AppTheme
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A colour wheel starting at [color]; saving hands the picked colour on with the custom theme. */
@Composable
fun ThemeColorPickerWidget(
    color: Color,
    controller: ColorPickerController,
    onValueChangedChangeColor: (Color, AppTheme) -> Unit,
) {
    Column(modifier = Modifier.padding(PrefsHorizontalPadding)) {
        // initialColor places the wheel's starting point; the colour picked after that is read
        // from the controller.
        HsvColorPicker(
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            controller = controller,
            initialColor = color,
        )
        // Because selectedColor is read when clicked, the saved colour is the last one picked
        // rather than color. The theme passed on is always AppTheme.CUSTOM.
        Button(
            onClick = { onValueChangedChangeColor(controller.selectedColor.value, AppTheme.CUSTOM) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PrefsVerticalPadding),
        ) {
            Text(text = stringResource(MR.strings.action_save))
        }
    }
}
