/*
 * Keeps the app's Car list in a lazily created singleton, loaded from and saved to one internal
 * file by Java serialization. Each public mutator is synchronized, changes the in-memory list and
 * rewrites the whole file when something changed. It then calls every registered listener, even if
 * nothing changed.
 */
package cn.callalin.android.common.weizhang.model;

import cn.callalin.android.common.store.Car;
import cn.callalin.android.common.utils.CommonUtils;
import cn.callalin.android.common.utils.DataUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class CarManager {

    private static CarManager instance;
    /**
     * Never null after loadCars; add appends, so order is insertion order.
     */
    private List cars;
    /**
     * A HashSet, so a listener added twice is kept once and callback order is unspecified.
     */
    private transient Set listeners;

    CarManager() {
        // 在此载入Cars
        loadCars();
    }

    public static synchronized CarManager getInstance() {
        if (instance == null) {
            instance = new CarManager();
        }
        return instance;
    }

    private void loadCars() {
        // 在此载入文件序列化数据
        listeners = new HashSet();
        File f = DataUtils.createInternalFile("MyCarManagerV4.dat");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // Any failure, such as a missing file on first run or data that is not a List, is
            // caught and leaves cars null for the fallback below.
            cars = (List) ois.readUnshared();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(fis);
        }
        if (cars == null) {
            cars = new ArrayList();
        }
        if (CommonUtils.isNotEmpty(cars)) {
            boolean changed = false;
            for (Iterator iterator = cars.iterator(); iterator.hasNext(); ) {
                Car c = (Car) iterator.next();
                // Cars stored without an id get a random UUID, saved once afterwards so the same
                // ids come back on the next load instead of new ones.
                if (CommonUtils.isBlank(c.getId())) {
                    c.setId(UUID.randomUUID().toString());
                    changed = true;
                }
            }

            if (changed) {
                saveCars();
            }
        }
    }

    private void saveCars() {
        // 在此保存Cars为序列化文件
        File f = DataUtils.createInternalFile("MyCarManagerV4.dat");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeUnshared(cars);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DataUtils.closeQuietly(fos);
        }
    }

    public final synchronized void addListener(CarChangeListener l) {
        listeners.add(l);
    }

    public final synchronized void removeListener(CarChangeListener l) {
        listeners.remove(l);
    }

    public final synchronized boolean updateCar(final Car car) {
        boolean changed = false;
        // Matches by Car.equals and updates only the first match; true means a match was found.
        for (Iterator iterator = cars.iterator(); iterator.hasNext(); ) {
            Car c = (Car) iterator.next();
            if (car.equals(c)) {
                c.updateCarOfInfo(car);
                changed = true;
                break;
            }
        }
        if (changed) {
            saveCars();
        }

        // Listeners run under this object's lock. A callback may reenter the manager on the same
        // thread but must not add or remove listeners, which changes the set being iterated.
        if (CommonUtils.isEmpty(listeners)) {
            return changed;
        } else {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CarChangeListener l = (CarChangeListener) iterator.next();
                l.onCarUpdated();
            }
        }
        return changed;
    }

    public final synchronized boolean updateCarWeizhang(final Car car, WeizhangResult wr) {
        boolean changed = false;

        // A result carrying both a task id and a captcha image is not stored; it returns false
        // without saving or notifying.
        if (wr.isCaptchaValid()) {
            return false;
        }

        for (Iterator iterator = cars.iterator(); iterator.hasNext(); ) {
            Car c = (Car) iterator.next();
            if (car.equals(c)) {
                c.updateCarOfWeizhang(wr);
                changed = true;
                break;
            }
        }

        if (changed) {
            saveCars();
        }

        // As in updateCar, onCarUpdated fires even when no car matched.
        if (CommonUtils.isEmpty(listeners)) {
            return changed;
        } else {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CarChangeListener l = (CarChangeListener) iterator.next();
                l.onCarUpdated();
            }
        }
        return changed;
    }

    public final synchronized boolean removeCar(final String carNumber) {
        boolean removed = false;
        Car c = null;
        for (Iterator iterator = cars.iterator(); iterator.hasNext(); ) {
            Car candidate = (Car) iterator.next();
            // Matches on the full car number, not Car.equals; only the first match is removed.
            if (CommonUtils.isEqual(carNumber, candidate.getFullCarNumber())) {
                c = candidate;
                removed = true;
                break;
            }
        }

        if (c != null) {
            cars.remove(c);
            saveCars();
        }

        // onCarRemoved fires even when nothing was removed.
        if (CommonUtils.isEmpty(listeners)) {
            return removed;
        } else {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CarChangeListener l = (CarChangeListener) iterator.next();
                l.onCarRemoved();
            }
        }
        return removed;
    }

    public final synchronized String getFirstCarNumber() {
        // Null for an empty list, otherwise the full number of the first car in list order.
        return CommonUtils.isEmpty(Collections.unmodifiableList(cars)) ?
                null : ((Car) Collections.unmodifiableList(cars).get(0)).getFullCarNumber();
    }

    public final synchronized boolean addCar(Car car) {
        boolean unique = true;
        for (Iterator iterator = cars.iterator(); iterator.hasNext(); ) {
            Car c = (Car) iterator.next();
            // Uniqueness is by full car number: adding a second car with an existing number
            // returns false and changes nothing, though onCarAdded still fires.
            if (CommonUtils.isEqual(car.getFullCarNumber(), c.getFullCarNumber())) {
                unique = false;
                break;
            }
        }
        if (unique) {
            cars.add(car);
            // Cleared before saving so the file stores the flag as false.
            car.setNew(false);
            saveCars();
        }
        if (CommonUtils.isEmpty(listeners)) {
            return unique;
        } else {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                CarChangeListener l = (CarChangeListener) iterator.next();
                l.onCarAdded();
            }
        }
        return unique;
    }

    public final List getCars() {
        // Not synchronized; the read-only view tracks the live list, so iterating it while another
        // thread adds or removes can fail. Its Car elements are the stored objects themselves.
        return Collections.unmodifiableList(cars);
    }
}
