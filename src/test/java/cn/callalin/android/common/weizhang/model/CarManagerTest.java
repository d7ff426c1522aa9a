package cn.callalin.android.common.weizhang.model;

import static cn.callalin.testing.CarScreens.restart;
import static cn.callalin.testing.CarScreens.storeCar;
import static cn.callalin.testing.CarScreens.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.callalin.android.common.store.Car;
import cn.callalin.testing.CarScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarManagerTest {

	@Test
	public void carsSurviveARestartAndAPlateIsStoredOnce() throws Exception {
		CarScreens.freshApp();
		Car car = storeCar("津", "K12345", "天津", "ein", "654321");
		Car twin = new Car();
		twin.setCarNumberPrefix("津");
		twin.setCarNumber("K12345");
		assertFalse(CarManager.getInstance().addCar(twin));
		storeCar("京", "K12345", "北京", "ein", "BJ1");

		restart(CarManager.class);
		assertEquals(2, CarManager.getInstance().getCars().size());
		Car loaded = stored("津K12345");
		assertEquals(car.getId(), loaded.getId());
		assertEquals("654321", loaded.getParam("ein"));
		assertEquals("津K12345", CarManager.getInstance().getFirstCarNumber());

		CarManager.getInstance().removeCar("津K12345");
		restart(CarManager.class);
		assertNull(stored("津K12345"));
		assertEquals(1, CarManager.getInstance().getCars().size());
	}
}
