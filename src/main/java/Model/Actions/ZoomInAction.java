package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hilfsklasse, die die ActionEvents verarbeitet
 * zum <b>vergroessern</b> des Panels. (+ Taste)
 */
public class ZoomInAction extends AbstractAction {
    private GISCanvas myCanvas;
    private final int MAX_SIZE = 12;

    /**
     * Konstruktor, der als Parameter die Basisklasse
     * bekommt, mit deren Hilfe die Zoomvariablen 
     * veraendert und das Panel aktualisiert wird.
     * @param canvas GISCanvas, Basisklasse des Projekts
     */
    public ZoomInAction(GISCanvas canvas)
    {
        myCanvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (myCanvas != null)
        {

            // At exactly 1.0 the step jumps to 2.0; below 1.0 it climbs in 0.2 steps, so 0.4 goes
            // 0.6, 0.8, 1.0, though rounding may land near 1.0 rather than on it.
            if (myCanvas.getCurrentSize() == 1.0)
            {
                myCanvas.setCurrentSize(myCanvas
                                        .getCurrentSize() + 1.0);
            }
            else if (myCanvas.getCurrentSize() < 1.0)
            {
                myCanvas.setCurrentSize(myCanvas.getCurrentSize() + .2);
                
            }
            else if (myCanvas.getCurrentSize() > 1.0)
            {
                // Only sizes under MAX_SIZE grow, so integer steps from 2.0 stop at 12.0; no step
                // runs above it.
                if (myCanvas.getCurrentSize() < this.MAX_SIZE)
                {
                    myCanvas
                            .setCurrentSize(myCanvas.getCurrentSize() + 1.0);
                }

            }

            // Repaint runs on every key press, even when the size did not change.
            myCanvas.repaint();
        }
    }
}
