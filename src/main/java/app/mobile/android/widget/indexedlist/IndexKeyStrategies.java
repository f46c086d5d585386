/*
 * Provides ready-made IndexKeyStrategy instances, each deriving a section key from one text field
 * of a business object. Every strategy passes its text through
 * AlphaIndexedListItemCollection.getInitialLetter and wraps the resulting single character in
 * SectionKey, a Comparable that orders case-insensitively and prints as that character.
 * IndexedListItem.getIndexKey calls keyOf, and IndexedListItemCollection compares the keys to
 * place rows and uses their toString as section titles. As a result, items that share an initial
 * fall into one section.
 */
package app.mobile.android.widget.indexedlist;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.user.User;
import app.mobile.util.StringUtils;

/**
 * The predefined strategies for common cases.
 */

public class IndexKeyStrategies
{
    /**
     * compareTo casts its argument, so comparing against any Comparable that is not a SectionKey
     * throws ClassCastException. Every strategy here returns SectionKey, so keys from different
     * strategies can be compared with each other.
     */
    private static class SectionKey implements Comparable
    {
        private String key;

        SectionKey(String key)
        {
            this.key = key;
        }

        @Override
        public int compareTo(Object another)
        {
            SectionKey other = (SectionKey)another;
            return compareKey(other);
        }

        /**
         * Compares by character after case folding. Example: '#' (used for blank text) sorts
         * before 'A', so in ascending order the '#' section comes first.
         */
        public int compareKey(SectionKey key)
        {
            return this.key.compareToIgnoreCase(key.key);
        }

        @Override
        public String toString()
        {
            return key;
        }
    }

    public static final IndexKeyStrategy byCardName                 = new IndexKeyStrategy<BusinessPartner>()
                                                                    {
                                                                        @Override
                                                                        public Comparable keyOf(BusinessPartner object)
                                                                        {
                                                                            // A null or blank card name yields the '#' section.
                                                                            return new SectionKey(AlphaIndexedListItemCollection.getInitialLetter(object.cardName).toString());
                                                                        }
                                                                    };

    public static final IndexKeyStrategy byCardCode                 = new IndexKeyStrategy<BusinessPartner>()
                                                                    {
                                                                        @Override
                                                                        public Comparable keyOf(BusinessPartner object)
                                                                        {
                                                                            return new SectionKey(AlphaIndexedListItemCollection.getInitialLetter(object.cardCode).toString());
                                                                        }
                                                                    };

    public static final IndexKeyStrategy byInventoryValue           = new IndexKeyStrategy<Inventory>()
                                                                    {
                                                                        @Override
                                                                        public Comparable keyOf(Inventory object)
                                                                        {
                                                                            // Sections follow the first character of
                                                                            // orderByValue, not of any displayed name.
                                                                            return new SectionKey(AlphaIndexedListItemCollection.getInitialLetter(object.orderByValue).toString());
                                                                        }
                                                                    };

    public static final IndexKeyStrategy byObjectText               = new IndexKeyStrategy<BaseBusinessObject>()
                                                                    {
                                                                        @Override
                                                                        public Comparable keyOf(BaseBusinessObject object)
                                                                        {
                                                                            // Uses the object's own toString text as the source
                                                                            // of the initial.
                                                                            return new SectionKey(AlphaIndexedListItemCollection.getInitialLetter(object.toString()).toString());
                                                                        }
                                                                    };

    public static final IndexKeyStrategy byUserName                 = new IndexKeyStrategy<User>()
                                                                    {
                                                                        @Override
                                                                        public Comparable keyOf(User user)
                                                                        {
                                                                            // Falls back to the user code when
                                                                            // StringUtils.isEmpty reports the user name as
                                                                            // empty, so such users are filed under the initial
                                                                            // of their code.
                                                                            String text = StringUtils.isEmpty(user.getUserName()) ? user.getUserCode(): user.getUserName();
                                                                            return new SectionKey(AlphaIndexedListItemCollection.getInitialLetter(text).toString());
                                                                        }
                                                                    };
}
