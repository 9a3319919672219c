/*
 * Ant build task that prints the program version from MainPanel and stores it as the project
 * property "proVersion", so later build steps can use it.
 */
package Model.AntTask;

import View.MainPanel;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class AntTaskProgrammVersion extends Task 
{
    public void setProperty(String property) 
    {
        
    }

    public String getProperty() 
    {
        return MainPanel.PROGRAMM_VERSION; 
    }

    @Override
    public void execute() throws BuildException 
    {

      System.out.println ("Programmversion: " + MainPanel.PROGRAMM_VERSION);
      // Later targets read the version as ${proVersion}.
      getProject().setProperty("proVersion", MainPanel.PROGRAMM_VERSION);
    }
    
}
