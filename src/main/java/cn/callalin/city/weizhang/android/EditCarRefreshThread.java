package cn.callalin.city.weizhang.android;

final class EditCarRefreshThread extends Thread {

    final EditCar owner;

    EditCarRefreshThread(EditCar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // refreshWeizhang runs on this new thread, not on the caller's.
        owner.refreshWeizhang();
    }
}
