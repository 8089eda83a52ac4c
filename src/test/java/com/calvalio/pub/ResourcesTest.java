/*
 * Checks that a string id from the com.gs.gscloudstorage R class resolves, through Robolectric's
 * application context, to the text "Local save", so a wrong id or missing resource fails here.
 */
package com.calvalio.pub;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void firstCommitRConstantResolvesToItsText() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Local save",
                context.getString(com.gs.gscloudstorage.R.string.cs_archive_local_archive));
    }
}
