package com.taldedex.kiosk.printing;

import com.starmicronics.starioextension.StarIoExt;

/**
 * The command language of each printer model the setup screens know. The model index is the
 * position in this table; the kiosk stores 2 (ConstantVariables.MODEL_INDEX), the raster-only
 * family that takes the receipt as one image.
 */
public class ModelCapability {

    private static final StarIoExt.Emulation[] EMULATIONS = {
            StarIoExt.Emulation.StarPRNT,       // 0: StarPRNT models
            StarIoExt.Emulation.StarLine,       // 1: Star Line Mode models
            StarIoExt.Emulation.StarGraphic,    // 2: raster-only models
            StarIoExt.Emulation.EscPos,         // 3: ESC/POS models
            StarIoExt.Emulation.EscPosMobile,   // 4: ESC/POS mobile models
            StarIoExt.Emulation.StarDotImpact,  // 5: dot impact models
    };

    public static StarIoExt.Emulation getEmulation(int modelIndex) {
        return EMULATIONS[modelIndex];
    }
}
