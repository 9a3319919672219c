package View;

import Model.District;
import Model.Language.LocationTransform;

import View.Canvas.EditStandort;

import java.awt.Window;
import java.util.Vector;

/**
 * Lets the user choose the district whose map is loaded.
 */
public class JPGDistricts {

    /**
     * @return the name of the chosen district, "" when cancelled
     */
    public static String showBezirksSelection(Window owner, boolean modal, Vector<District> districts) {
        Vector<String> names = new Vector<String>();
        for (District district : districts) {
            // Names keep the order of districts so the chosen index maps back to a name.
            names.add(district.getName());
        }
        String title = LocationTransform.getInstance().getLangValue("GpsModulDistrictSelection", "Bezirk auswählen");
        int index = EditStandort.showSelection(owner, names, title);
        // Cancel gives "", never null, so callers test for the empty string.
        return index < 0 ? "" : names.get(index);
    }
}
