/*
 * Checks the route screen reached from a hospital's map marker. routes() seeds the place through
 * the static intentModel, shows the map view and waits for its one marker popup. It then taps that
 * popup, presses 去这里 and builds LineActivity from the intent the map started. One test compares
 * the listed bus, driving and walking plans. The other cycles the route screen through pause,
 * stop, restart and resume and expects identical text, so routes added again on return would show
 * as duplicates.
 */
package cn.com.valmebex.mobapp.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import cn.com.valmebex.mobapp.R;
import cn.com.valmebex.mobapp.TestSupport;
import cn.com.valmebex.mobapp.activity.MainActivity;
import cn.com.valmebex.mobapp.medical_insurance.HospitalDrugStoreListViewMedicalInsurance;
import cn.com.valmebex.mobapp.model.HospitalDrugstoreModel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 去这里: the chosen place on the map and the routes to it from the device's position.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    @Test
    public void goingThereListsTheBusCarAndWalkingRoutesBetweenTheTwoPoints() {
        LineActivity line = routes().get();
        // Blank lines are collapsed and the remaining line breaks turned into bars, so the whole
        // route text compares as one line.
        assertEquals("公交|方案1:|乘坐天河区—越秀区公交，在越秀区站下车-5站|驾车方案1|从天河区出发|驾车4760米到达越秀区|"
                + "步行方案1|从天河区出发|步行4760米到达越秀区|",
                TestSupport.texts(line.findViewById(R.id.layout_line)).replace("\n\n", "\n").replace('\n', '|'));
    }

    @Test
    public void comingBackToTheRoutesDoesNotListThemTwice() {
        ActivityController<LineActivity> line = routes();
        String shown = TestSupport.texts(line.get().findViewById(R.id.layout_line));
        line.pause().stop().restart().start().resume();
        // Gives the route searches posted after the restart half a second of looper time to answer
        // before the text is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(shown, TestSupport.texts(line.get().findViewById(R.id.layout_line)));
    }

    /** 去这里 from the place's marker on the map; the route screen once its searches have answered. */
    private static ActivityController<LineActivity> routes() {
        MainActivity app = TestSupport.startApp().get();
        // Set before the map view is shown, because the map takes its place from this static
        // field.
        HospitalDrugStoreListViewMedicalInsurance.intentModel = place("广东省人民医院", "越秀区中山二路106号", "23.126", "113.287");
        TestSupport.show("mapView");
        MapViewActivity map = TestSupport.next(app, MapViewActivity.class);
        ViewGroup mapView = map.findViewById(R.id.myMapView);
        TestSupport.waitUntil(() -> mapView.getChildCount() == 1);
        MapViewActivity_NearbyTest.tapCentre(mapView).findViewById(R.id.btn_wannaGo).performClick();
        // setup() takes the activity through create, start and resume with the intent the map
        // started, since Robolectric does not launch it on its own.
        ActivityController<LineActivity> line = Robolectric.buildActivity(LineActivity.class,
                shadowOf(map).getNextStartedActivity()).setup();
        // Half a second of looper time lets the route searches answer before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return line;
    }

    /** A place as the hospital list hands it to the map. */
    private static HospitalDrugstoreModel place(String name, String address, String latitude, String longitude) {
        HospitalDrugstoreModel place = new HospitalDrugstoreModel();
        place.setName(name);
        place.setAddress(address);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }
}
