/*
 * Loads every generated view binding class by reflection and calls its static
 * inflate(LayoutInflater) with an activity's inflater. It then checks that each public field of
 * the binding, and its root, is non-null. A null field fails with a message naming the binding and
 * the field.
 */
package com.example.magictools;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.example.magictools.databinding.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ViewBindingTest extends PhoneTestBase {

    @Test
    public void everyBindingInflatesItsLayoutAndFindsItsViews() throws Exception {
        Class<?>[] bindings = {
                ActivityChangeBackgroundBinding.class, ActivityIdCardBinding.class, ActivityIntroductionBinding.class,
                ActivityListViewBinding.class, ActivityMainBinding.class, ActivityMergePdfBinding.class,
                ActivityOldPhotoFixBinding.class, ActivityOtherInfoBinding.class, ActivityScanFilePageBinding.class,
                ActivityShowImgToWordBinding.class, BottomBarItemBadgeBinding.class, DialogPrivacyShowBinding.class,
                FragmentDashboardBinding.class, FragmentFileListOneItemBinding.class, FragmentHomeBinding.class,
                FragmentMergePdfOneItemBinding.class, FragmentNotificationsBinding.class,
                FragmentNotificationsOneItemBinding.class, FragmentOneItemBinding.class, Introductory0Binding.class,
                Introductory1Binding.class, Introductory2Binding.class, Introductory3Binding.class,
                Introductory4Binding.class, OcrProcessViewBinding.class, ProcessViewBinding.class,
                UpdateAppViewBinding.class, WelcomeBinding.class};
        // An activity's inflater, as the screens use: activity_main holds a fragment.
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
        for (Class<?> binding : bindings) {
            // inflate is static, so the receiver is null. This one-argument overload inflates
            // without attaching the view to a parent.
            ViewBinding inflated = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            for (java.lang.reflect.Field field : binding.getFields()) {
                // Every public field is cast to View, so the check relies on the bindings exposing
                // only views.
                assertNotNull(binding.getSimpleName() + "." + field.getName(), (View) field.get(inflated));
            }
            assertNotNull(inflated.getRoot());
        }
    }
}
