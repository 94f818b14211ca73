/*
 * Turns a tap anywhere on its view into a single fused location fix, then opens a maps directions
 * URL that runs from that fix to a fixed coordinate pair. The GoogleApiClient is built in
 * onCreate, connected in onStart and disconnected in onStop. A tap requests updates only when
 * ACCESS_FINE_LOCATION is granted, the client is connected and Play services is available; without
 * the permission it asks for permissions instead. The first onLocationChanged and any dismissal of
 * the waiting dialog both remove the update request.
 */
package com.galvimex.andbotafogo.fragment.club.stadium;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.galvimex.andbotafogo.R;
import com.galvimex.andbotafogo.bo.Stadium;
import com.galvimex.andbotafogo.manager.AnalyticsHandler;

public class StadiumDirectionsFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener,
        LocationListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Argument key for the Stadium parcelable. getDirections reads it back from getArguments, so
     * the fragment has to be created through newInstance.
     */
    private static final String EXTRA_STADIUM = "extra_stadium";

    // Update frequency in milliseconds
    private static final int UPDATE_INTERVAL = 10000;
    // The fastest update frequency, in milliseconds
    private static final int FASTEST_UPDATE_INTERVAL = 10000;

    /**
     * Shared by the tap handler, removeLocationsUpdate and the lifecycle callbacks. Every request
     * or removal first checks isConnected, because the connection is only opened in onStart.
     */
    private GoogleApiClient mLocationClient;
    private LocationRequest mLocationRequest;
    /**
     * Created in onViewCreated. Its dismiss listener removes location updates, and that listener
     * runs on a user dismissal as well as on the cancel() calls in onLocationChanged and onStop.
     */
    private ProgressDialog mDialog;

    public static StadiumDirectionsFragment newInstance(Stadium stadium) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_STADIUM, stadium);

        StadiumDirectionsFragment directions = new StadiumDirectionsFragment();
        directions.setArguments(bundle);

        return directions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = new GoogleApiClient.Builder(getActivity())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        // Set the fastest update interval
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stadium_directions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage(getString(R.string.stadium_directions_waiting_dialog_message));
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                removeLocationsUpdate();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the client is not yet connected or Play services is unavailable, the tap does
                // nothing beyond the error dialog that servicesConnected may show. Updates are
                // requested before the dialog opens, and the dialog's dismiss listener undoes that
                // request.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (mLocationClient.isConnected() && servicesConnected()) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, StadiumDirectionsFragment.this);
                        mDialog.show();
                    }
                } else {
                    // Without the permission this tap only shows the runtime permission prompt on
                    // the host activity and requests no location.
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA},
                            555);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHandler.with().logScreenView(getActivity(), AnalyticsHandler.Screen.ARENA_ARRIVE);
        // connect() is asynchronous and onConnected is empty, so readiness is checked only at tap
        // time through isConnected.
        mLocationClient.connect();
    }

    @Override
    public void onStop() {
        // Updates are removed while the client is still connected, because removeLocationsUpdate
        // skips the call once isConnected is false. Disconnecting therefore comes last.
        removeLocationsUpdate();
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        mLocationClient.disconnect();
        super.onStop();
    }

    /**
     * May run several times for one request, from onLocationChanged, the dialog's dismiss listener
     * and onStop. It calls removeLocationUpdates only while the client is connected and Play
     * services reports success.
     */
    private void removeLocationsUpdate() {
        if (mLocationClient.isConnected() && servicesConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getActivity(), R.string.cant_connect_to_google_play_services, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing updates first keeps a later fix from starting a second directions launch.
        // Cancelling the dialog then fires its dismiss listener, which repeats the removal.
        removeLocationsUpdate();
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
        getDirections(location);
    }

    private void getDirections(Location location) {
        // The Stadium comes from the arguments set in newInstance. The destination is the literal
        // pair on the next line, not a value read from the Stadium.
        Stadium stadium = getArguments().getParcelable(EXTRA_STADIUM);

        double dst_lat = -10.282102, dst_lng = -48.330446;
        Uri uri = Uri.parse(getUrl(location, dst_lat, dst_lng, stadium.name));

        // ACTION_VIEW on the URL lets the system choose which installed app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * saddr is built from the device fix and daddr from the given pair, each as latitude,longitude
     * through String.valueOf, with hl fixed to pt. For example, a fix at 1.5, -2.25 yields
     * saddr=1.5,-2.25&daddr=-10.282102,-48.330446.
     */
    private String getUrl(Location location, double dst_lat, double dst_lng, String stadiumName) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("http://maps.google.com/maps?f=d&hl=");
        urlString.append("pt");
        urlString.append("&saddr=");// from
        urlString.append(String.valueOf(location.getLatitude()));
        urlString.append(",");
        urlString.append(String.valueOf(location.getLongitude()));
        urlString.append("&daddr=");// to
        urlString.append(String.valueOf(dst_lat));
        urlString.append(",");
        urlString.append(String.valueOf(dst_lng));
        urlString.append("&ie=UTF8&0&om=0&output=kml");

        Log.d("DIRECTION: ", urlString.toString());
        return urlString.toString();
    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise it shows the platform's
     * error dialog when one exists, with request code 0, and returns false, so callers skip the
     * location call.
     */
    private boolean servicesConnected() {
        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        } else {
            // Get the error dialog from Google Play services
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                    getActivity(), 0);

            // If Google Play services can provide an error dialog
            if (errorDialog != null)
                errorDialog.show();
            return false;
        }
    }
}
