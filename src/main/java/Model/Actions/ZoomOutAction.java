package Model.Actions;

import View.Canvas.GISCanvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Hilfsklasse, die die ActionEvents verarbeitet
 * zum <b>verkleinern</b> des Panels. (- Taste)
 */
public class ZoomOutAction extends AbstractAction {
    private GISCanvas myCanvas;
    private final double MIN_SIZE = .3;

    /**
     * Konstruktor, der als Parameter die Basisklasse
     * bekommt, mit deren Hilfe die Zoomvariablen 
     * veraendert und das Panel aktualisiert wird.
     * @param canvas GISCanvas, Basisklasse des Projekts
     */
    public ZoomOutAction(GISCanvas canvas)
    {
        myCanvas = canvas;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (myCanvas != null)
        {

            // Below 1.0 the step is 0.2 and stops once the size is at or under MIN_SIZE, so 0.4
            // goes to about 0.2 and then stays.
            if (myCanvas.getCurrentSize() <= 1.0)
            {
                if ((myCanvas.getCurrentSize() > this.MIN_SIZE))
                {
                    myCanvas
                            .setCurrentSize(myCanvas.getCurrentSize() - .2);
                }
            }
            // This is a separate check, not an else: once the first branch has run the size is at
            // most 1.0, so both steps never apply in one press. From 2.0 one press gives 1.0, and a
            // size just above 1.0 also goes to 1.0 and not to near zero.
            if (myCanvas.getCurrentSize() > 1.0)
            {
                myCanvas
                        .setCurrentSize(Math.max(1.0, myCanvas.getCurrentSize() - 1.0));
            }

            myCanvas.repaint();
        }
    }

}
