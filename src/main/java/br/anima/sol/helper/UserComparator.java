/*
 * Builds comparators for sorting Aluno objects. The enum supplies single-key orders, decending
 * reverses one, and getComparator chains several, moving to the next option whenever the previous
 * one ties.
 */
package br.anima.sol.helper;

import br.anima.sol.domain.Aluno;

import java.util.Comparator;

public class UserComparator {
    public enum UserComparatorEnum implements Comparator<Aluno> {

        NAME_SORT {
            public int compare(Aluno user1, Aluno user2) {
                // Uses String.compareTo, which is case-sensitive, so "Zeca" sorts before "ana"; a
                // null name on user1 throws NullPointerException.
                return user1.getNome().compareTo(user2.getNome());
            }
        };

        public static Comparator<Aluno> decending(final Comparator<Aluno> other) {
            return new Comparator<Aluno>() {
                public int compare(Aluno o1, Aluno o2) {
                    return -1 * other.compare(o1, o2);
                }
            };
        }

    }


    public static Comparator<Aluno> getComparator(final UserComparatorEnum... multipleOptions) {
        return new Comparator<Aluno>() {
            public int compare(Aluno user1, Aluno user2) {
                // With no options given, the loop is skipped and every pair compares as equal (0).
                for (UserComparatorEnum option : multipleOptions) {
                    int result = option.compare(user1, user2);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        };
    }
}
