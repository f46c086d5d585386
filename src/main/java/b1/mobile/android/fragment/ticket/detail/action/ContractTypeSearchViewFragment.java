/*
 * Hosts the line detail of a service contract. onCreate reads the ServiceContract from the
 * "contract" argument, builds the title from the CONTRACT_TYPE label and the contract's
 * contractTypeDisplay, and creates a ServiceContractLineDetailFragment from the same argument
 * bundle. onCreateView then inflates the search item layout and swaps that child into the
 * fragment_content container. onCreate must therefore run first, or there is no content fragment
 * to show.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import b1.mobile.android.widget.FragmentTarget;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

@ClassInfo(description="getTitle")
public class ContractTypeSearchViewFragment extends Fragment {

    protected Fragment contentFragment;

    protected LayoutInflater layoutInflater;
    private View rootView;

    String title;

    public void setContentFragment(Fragment fragment) {
        this.contentFragment = fragment;
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commit();
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments must hold a ServiceContract under "contract". The unchanged bundle is
        // handed on, so the child fragment receives the same keys.
        ServiceContract contract = (ServiceContract) bundle.getSerializable("contract");
        title = String.format("%s - %s", ResourceUtil.getStringById(R.string.CONTRACT_TYPE), contract.contractTypeDisplay);

        FragmentTarget fragmentTarget = new FragmentTarget(ServiceContractLineDetailFragment.class, bundle, false);
        this.setContentFragment(fragmentTarget.getFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_item, null);

        this.layoutInflater = inflater;

        // The replace goes through the activity's support fragment manager rather than this
        // fragment's child manager, so fragment_content is resolved as an activity container.
        showFragment(contentFragment);

        return this.rootView;
    }

}
