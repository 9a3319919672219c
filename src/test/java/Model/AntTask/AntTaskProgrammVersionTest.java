package Model.AntTask;

import static org.junit.Assert.assertEquals;

import org.apache.tools.ant.Project;
import org.junit.Test;

public class AntTaskProgrammVersionTest {

    /** The task sets proVersion for the rest of the build. */
    @Test
    public void executeSetsProVersion() {
        Project project = new Project();
        AntTaskProgrammVersion task = new AntTaskProgrammVersion();
        // setProject is needed so that execute has a Project to set proVersion on.
        task.setProject(project);
        task.execute();
        assertEquals("2.0.0.14", project.getProperty("proVersion"));
    }
}
